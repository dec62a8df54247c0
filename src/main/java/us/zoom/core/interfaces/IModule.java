package us.zoom.core.interfaces;

/** A module that a module service creates for the mainboard. */
public interface IModule {
}
