// Plain stand-in for the Box client library (the Box service and app can't be had here): a stored file.
package com.box.androidlib.DAO;

public class BoxFile {
}
