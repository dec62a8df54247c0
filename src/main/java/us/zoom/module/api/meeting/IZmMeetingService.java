package us.zoom.module.api.meeting;

/** The meeting module service. */
public interface IZmMeetingService {
    boolean isInImmersiveShareFragment();
}
