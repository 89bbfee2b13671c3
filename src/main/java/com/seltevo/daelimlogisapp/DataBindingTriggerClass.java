package com.seltevo.daelimlogisapp;

/**
 * Trigger class. **DO NOT USE**.
 */
public class DataBindingTriggerClass {
}
