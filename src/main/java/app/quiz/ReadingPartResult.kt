package app.quiz

/** One part's tally in a mark-sheet result: its items, the correct answers, the time spent and the rate in percent. */
class ReadingPartResult {
    var perfectScore: Int = 0
    var correctCount: Int = 0
    var timeSpentSeconds: Int = 0
    var scoreRate: Double = 0.0
}
