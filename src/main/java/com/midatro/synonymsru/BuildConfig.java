package com.midatro.synonymsru;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
