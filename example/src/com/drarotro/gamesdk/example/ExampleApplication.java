package com.drarotro.gamesdk.example;

import com.drarotro.gamesdk.UGameApplication;

/**
 * The example game's Application: a game extends UGameApplication.
 */
public class ExampleApplication extends UGameApplication {
}
