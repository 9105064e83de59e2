/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanvatia.aiengine4;

class ResultUploader {
}
