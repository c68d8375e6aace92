package com.obvomex.bluetoothlib.repository.upgrade

/**
 * Upgrade progress as a page shows it: the step title, whether a percentage applies, and the
 * percentage.
 */
class ProgressViewData(
    val title: String,
    val showPercentage: Boolean,
    val progress: Double
) {
    /** Text of the step. */
    val label: String get() = title

    val progressInPercent: Double get() = progress

    /** Whole percent for a progress bar, or null when the step has no percentage. */
    val progressForProgressBar: Int? get() = if (showPercentage) progress.toInt() else null
}
