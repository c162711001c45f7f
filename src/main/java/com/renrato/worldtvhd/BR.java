package com.renrato.worldtvhd;

/**
 * A convenience class to access fields in the R class that are using
 * for data-binding.
 */
public class BR {
  /**
   * Zero is the id that refers to every bound property at once.
   */
  public static final int _all = 0;
}
