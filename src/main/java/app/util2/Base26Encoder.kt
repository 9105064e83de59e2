package app.util2

/** The cache directory's file-name encoder, made with its radix (26); nothing reads it yet. */
class Base26Encoder(val radix: Int)
