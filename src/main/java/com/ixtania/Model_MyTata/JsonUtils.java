/*
 * Empty class with no members, so nothing in it can be called.
 */
package com.ixtania.Model_MyTata;

public class JsonUtils {
}
