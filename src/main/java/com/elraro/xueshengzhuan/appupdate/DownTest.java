/*
 * Declares an empty public class with no fields or methods.
 */
package com.elraro.xueshengzhuan.appupdate;

public class DownTest {
}
