package com.pelbetra.base.models;

import java.io.File;

import lombok.Getter;

/**
 * One part of a post being written; a BODY item holds a media file.
 */
public class CreateItem {
  public enum Type { BODY }

  @Getter public Type type;
  @Getter public File file;
  @Getter public String mime;
}
