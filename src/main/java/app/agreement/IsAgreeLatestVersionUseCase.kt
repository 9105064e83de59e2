package app.agreement

/**
 * Whether the user has agreed to the latest terms version. The component graph builds one
 * (provider 13) and hands it to GuidanceUseCase; no code calls a member of it.
 */
class IsAgreeLatestVersionUseCase
