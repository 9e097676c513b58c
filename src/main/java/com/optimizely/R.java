package com.optimizely;

public final class R {
  private R() {
    /* Empty Constructor */
  }
}
