// The course tops' shared script (course-toeic.html, course-word.html): the course data (SelbeRoDisplayEntity)
// arrives base64-encoded through nativeEvent; render fills the study graph, the latest quiz, the review
// buttons and the books, and hands each review index and book id to the page's own actions.
function decode(b64) {
  var bytes = atob(b64 || ''), out = '';
  for (var i = 0; i < bytes.length; i++) out += '%' + ('0' + bytes.charCodeAt(i).toString(16)).slice(-2);
  return decodeURIComponent(out);
}
function render(data, onReview, onBook) {
  var history = (data.studyGraph && data.studyGraph.history) || [];
  document.getElementById('studyGraph').textContent = history.length
    ? history.map(function (h) { return h.date + ': ' + h.min + 'min, ' + h.quizCorrect + '/' + (h.quizCorrect + h.quizWrong); }).join(' / ')
    : 'No study yet';
  var latest = data.latestQuiz;
  document.getElementById('latestQuiz').textContent = latest ? latest.bookTitle + ' - ' + latest.categoryMain + ' ' + latest.categorySub : '';
  // Without a quiz played yet, the course's first quiz is offered instead (hasLatestQuiz false).
  document.getElementById('latest').textContent = data.hasLatestQuiz ? 'Continue' : 'Start';
  document.getElementById('latest').style.display = latest ? '' : 'none';
  var reviews = document.getElementById('reviews');
  reviews.innerHTML = '';
  (data.reviewQuizList || []).forEach(function (q, i) {
    var b = document.createElement('button');
    b.textContent = 'Review ' + (i + 1);
    b.onclick = function () { onReview(i); };
    reviews.appendChild(b);
  });
  var list = document.getElementById('books');
  list.innerHTML = '';
  (data.studyBooks || []).forEach(function (book) {
    var item = document.createElement('li'), link = document.createElement('a');
    link.textContent = book.alcSkuId;
    link.href = '#';
    link.onclick = function () { onBook(book.alcSkuId); return false; };
    item.appendChild(link);
    list.appendChild(item);
  });
}
