package com.weltaria.ad;

import com.weltaria.common.ContantReader;

/**
 * The ads module's name of the constants reader; it reads the same settings as ContantReader.
 */
public class AdsContantReader extends ContantReader {
}
