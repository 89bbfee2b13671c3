/*
 * Numbers bindable variable names 0 to 4; the mapper's InnerBrLookup maps them back.
 */
package com.seltevo.daelimlogisapp;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int item = 2;

  public static final int trackingViewModel = 3;

  public static final int viewModel = 4;
}
