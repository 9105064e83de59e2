package app.quiz3

/**
 * The question page of a pager quiz whose resource is not an HTML file (an image): the title
 * paragraph the HTML pages get, then the resource.
 */
fun buildQuizHtml(title: String, url: String): String =
    "<html><body style='background-color:transparent'>" +
        "<p style=\"margin-top:5px; margin-left:10px; margin-right:10px; color: #391617;\">$title</p>" +
        "<img src=\"$url\" style=\"width:100%\"></body></html>"

/** A chosen answer's index as the letter the quiz data stores as correct (0 is "A"); unanswered (-1) is "". */
fun Int.toAnswerText(): String = if (this in 0..25) ('A' + this).toString() else ""
