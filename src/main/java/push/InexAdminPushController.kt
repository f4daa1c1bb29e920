package push

/**
 * Keys of the ICM hybrid management settings (asset ICM_HYBRID_MANAGEMENT.json).
 */
enum class InexAdminPushController {
    /**
     * The enum name is fixed text, so renaming this constant changes what name() returns.
     */
    PUSH_ENABLE_INFO
}
