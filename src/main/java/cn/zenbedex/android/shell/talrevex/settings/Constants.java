/*
 * Two mutable static byte arrays, both empty here, that other code reads as name data.
 */
package cn.zenbedex.android.shell.talrevex.settings;

/**
 * Names of the decoded dex file and of the class it holds. They are hidden strings and stay
 * blank here.
 */
public class Constants {

    public static byte[] CLASSES_DEX = new byte[0];

    public static byte[] CLASS_NAME = new byte[0];
}
