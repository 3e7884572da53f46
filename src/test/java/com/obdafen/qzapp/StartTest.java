package com.obdafen.qzapp;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startShowsThePageOneRowsOfTheFirstTab() {
        start();
        assertEquals(Arrays.asList("r1", "r2", "r3"), rowIds());
    }
}
