/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.tx.appversionmanagerlib.download;

public class DownloadFacade {
}
