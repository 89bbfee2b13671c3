package com.seltevo.daelimlogisapp.data.response

/**
 * Answer of getComm03, which nothing calls. It takes getComm02's Comm02Param, so its answer is
 * read with Comm02Resp's invoice fields.
 */
typealias Comm03Resp = Comm02Resp
