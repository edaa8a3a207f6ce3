package com.minovia.sports.utils;

import androidx.core.content.FileProvider;

/**
 * 文件共享provider
 */

public class MyFileProvider extends FileProvider {
}
