/*
 * Lists the annotation tools, with NONE for no tool chosen.
 */
package com.belrozo.annotate;

/** The annotation tools. */
public enum AnnoToolType {
    ANNO_TOOL_TYPE_NONE,
    ANNO_TOOL_TYPE_PEN,
    ANNO_TOOL_TYPE_HIGHLIGHTER,
    ANNO_TOOL_TYPE_ERASER
}
