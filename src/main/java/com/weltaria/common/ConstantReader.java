package com.weltaria.common;

/**
 * Second name of the constants reader; it reads the same settings as ContantReader.
 */
public class ConstantReader extends ContantReader {
}
