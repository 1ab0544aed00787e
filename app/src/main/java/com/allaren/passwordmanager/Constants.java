package com.allaren.passwordmanager;

/**
 * The program's shared constants.
 */
public interface Constants {
}
