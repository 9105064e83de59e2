package app.course

/** Where the course login stands: set by the login's success, failure and error handlers. */
enum class LoginState { SUCCESS, FAILURE, ERROR }
