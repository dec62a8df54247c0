package com.elberex.screens

/** What a screen is opened with; the router compares a screen's arguments with equals. */
interface ScreenArguments
