/*
 * Builds and caches one Retrofit ApiService that all callers share. getInstance creates it on
 * first use from Features.TMP_URL, with an OkHttp client using three-minute timeouts, RxJava3 call
 * adapters and Gson conversion. changeApiBaseUrl replaces the cached service with a fresh one
 * built the same way, so it picks up whatever Features.TMP_URL holds at that moment.
 */
package com.seltevo.daelimlogisapp.api

import com.seltevo.daelimlogisapp.common.Features

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiManager {

    /**
     * Set only by the two builders below; reading it unset throws, which getInstance avoids with
     * its isInitialized check.
     */
    private lateinit var instance: ApiService

    fun getInstance() : ApiService {
        if (!::instance.isInitialized) {
            instance = Retrofit.Builder()
                .baseUrl(Features.TMP_URL)
                .client(
                    OkHttpClient.Builder()
                        .addInterceptor(
                            HttpLoggingInterceptor().apply {
                                level = HttpLoggingInterceptor.Level.NONE
                            }
                        )
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build()
                )
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
        return instance
    }

    // API 클라이언트를 새로 생성하여 교체
    fun changeApiBaseUrl() {
        // Assigns without checking isInitialized, so the next getInstance returns this new service
        // instead of building another.
        instance = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Features.TMP_URL)
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(
                        HttpLoggingInterceptor().apply {
                            level = HttpLoggingInterceptor.Level.NONE
                        }
                    )
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build()
            )
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
