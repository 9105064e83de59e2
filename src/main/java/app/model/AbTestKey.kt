package app.model

/** The places whose banner the remote config's A/B test (`abtest_plusBanner`) chooses. */
enum class AbTestKey {
    HOME,
    TOEIC,
    WORD,
}
