package us.zoom.module.api.navigation;

import androidx.annotation.Nullable;

/** Translates an exported page path to the route that shows it. */
public interface IExportablePageReplaceService {
    @Nullable
    String translate(String path);
}
