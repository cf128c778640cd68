package com.zaldenix.core.common.network.xml;

/**
 * Writes an XML request body.
 */
public interface XmlSerializer extends org.xmlpull.v1.XmlSerializer {
}
