/*
 * Each name maps to a fixed int from 0 to 6; viewModel, viewmodel and Viewmodel differ only by
 * case and are separate ids.
 */
package com.obvomex.tribit;

/** Data-binding property ids, as DataBinderMapperImpl.InnerBrLookup names them. */
public class BR {
  public static final int _all = 0;

  public static final int Viewmodel = 1;

  public static final int isVisible = 2;

  public static final int loginViewmodel = 3;

  public static final int viewMode = 4;

  public static final int viewModel = 5;

  public static final int viewmodel = 6;
}
