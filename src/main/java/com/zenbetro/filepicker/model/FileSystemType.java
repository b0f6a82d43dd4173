package com.zenbetro.filepicker.model;

/**
 * The kinds of files the MediaStore loader keeps lists for.
 */
public enum FileSystemType {
    music
}
