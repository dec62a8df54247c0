package us.zoom.bridge.core.interfaces.service;

import android.net.Uri;

/** Translates page paths and Uris to the routes that show them. */
public interface IUriPathInterpreterService {
    String translate(String path);

    Uri translate(Uri uri);
}
