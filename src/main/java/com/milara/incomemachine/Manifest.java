package com.milara.incomemachine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Custom permission name declared for JPush messages.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.milara.incomemachine.permission.JPUSH_MESSAGE";
  }
}
