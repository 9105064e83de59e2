package app.lanbelix.viewflow

// The first states of three screen-state holders, handed out by UnitLambda (SETTING_STATE, PAGE_STATE,
// DISPLAY_STATE) as their defaults.
enum class SettingState { NONE }

enum class PageState { NONE }

enum class DisplayState { NONE }
