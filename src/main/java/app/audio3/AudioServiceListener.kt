package app.audio3

/**
 * A bound client of AudioService2 (the audio player panel) that the service's player listener
 * reports item changes and errors to.
 */
interface AudioServiceListener
