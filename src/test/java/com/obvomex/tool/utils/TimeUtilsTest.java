package com.obvomex.tool.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

/** Account times come from the server in UTC and are stored and shown in local time. */
public class TimeUtilsTest {

  @Test
  public void utcTextIsShownInTheDeviceZone() {
    TimeZone saved = TimeZone.getDefault();
    try {
      TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
      assertEquals("2024-05-02 07:30:00", TimeUtils.utcToLocalString("2024-05-01 23:30:00"));
      // text that does not parse is kept as it came
      assertEquals("yesterday", TimeUtils.utcToLocalString("yesterday"));
    } finally {
      TimeZone.setDefault(saved);
    }
  }
}
