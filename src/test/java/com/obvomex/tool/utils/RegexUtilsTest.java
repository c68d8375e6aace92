package com.obvomex.tool.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The e-mail and password checks that enable the login, register and reset buttons. */
public class RegexUtilsTest {

  @Test
  public void accountFormRules() {
    assertTrue(RegexUtils.isEmail("me@example.com"));
    assertFalse(RegexUtils.isEmail("me@example"));
    assertFalse(RegexUtils.isEmail("me example.com"));

    assertTrue(RegexUtils.isPassword("secret1"));
    assertTrue(RegexUtils.isPassword("A1!b2@c3#d4$e5%f6^g7"));  // 20, symbols allowed
    assertFalse(RegexUtils.isPassword("secret"));                // no digit
    assertFalse(RegexUtils.isPassword("123456"));                // no letter
    assertFalse(RegexUtils.isPassword("abc12"));                 // under 6
    assertFalse(RegexUtils.isPassword("abcdefghij1234567890x")); // over 20
    assertFalse(RegexUtils.isPassword("abc 123"));               // space
    assertFalse(RegexUtils.isPassword(null));
  }
}
