package us.zoom.core.model;

/** The process (mainboard) a module is created for. */
public enum ZmMainboardType {
    PT_APP,
    CONF_APP
}
