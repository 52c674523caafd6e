/*
 * Empty activity that only inherits what ActBase provides.
 */
package com.elraro.xueshengzhuan;

public class ActTest extends ActBase {

}
