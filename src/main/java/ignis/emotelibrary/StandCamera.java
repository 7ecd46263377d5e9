package ignis.emotelibrary;

/** Смещение рыскания камеры; 0 — без смещения. */
public final class StandCamera {
    /**
     * volatile, so a write on one thread is visible to readers on another.
     */
    public static volatile float yawOffset = 0f;

    private StandCamera() {
    }
}
