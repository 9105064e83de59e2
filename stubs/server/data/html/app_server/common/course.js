/* Part of the replacement of the app's servers (the public HTML host), for running the app on this machine.
   The course pages: the functions the app calls on them (token and participation callbacks, getPage, openMenu,
   sortUnits, sortCourseList, filterPage, getEmailData, auth0Login, the coupon message, setAppVersion) and the menu whose links the app opens natively by their names. */
var course = { accessToken: '', refreshToken: '', participateId: '', units: [], sort: 'number', filter: null };
function setAccessTokenCallback(t) { course.accessToken = t; }
function getRefreshTokenCallback(t) { course.refreshToken = t; }
function getParticipateIdCallback(id) { course.participateId = id; }
function getPage() { return location.pathname.split('/').pop().replace('.html', ''); }
function openMenu() { var m = document.getElementById('menu'); m.style.display = m.style.display === 'none' ? '' : 'none'; }
function sortUnits(sort) { course.sort = sort; renderUnits(); }
function filterPage(categories, enabled) { course.filter = enabled ? categories : null; renderUnits(); }
function sortCourseList(courseFilters, recommendedFilters) { course.filter = courseFilters ? courseFilters.split(',') : null; renderUnits(); }
function getEmailData() { location.reload(); }
function auth0Login(token) { course.auth0Token = token; }
function showCouponMessage() { var c = document.getElementById('coupon'); if (c) c.style.display = ''; }
function hideCouponMessage() { var c = document.getElementById('coupon'); if (c) c.style.display = 'none'; }
function setAppVersion(v) { course.appVersion = v; }
// A link the app opens natively (a path relative to the course pages): android.goScreen(Screen{url, params}), params being the JSON text of the unit's
// values [participateId, alcSkuId, unitIdx, pages, quizIds, quizTime, courseName, mustTimeUp, recomInfo].
function go(url, params) {
  if (!window.android) { location.href = url; return false; }
  android.goScreen(JSON.stringify({ url: url, params: JSON.stringify(params || []) }));
  return false;
}
function param(name) { return new URLSearchParams(location.search).get(name) || ''; }
function renderUnits() {
  var ul = document.getElementById('units');
  if (!ul) return;
  var units = course.units.filter(function (u) { return !course.filter || course.filter.indexOf(u.category) >= 0; });
  units.sort(function (a, b) { return course.sort === 'title' ? a.title.localeCompare(b.title) : a.idx - b.idx; });
  ul.innerHTML = '';
  units.forEach(function (u) {
    var li = document.createElement('li'), a = document.createElement('a');
    a.href = 'book_solo.html?sku=' + encodeURIComponent(u.sku) + '&unit=' + u.idx;
    a.onclick = function () { return go('go_study', [course.participateId, u.sku, String(u.idx), String(u.idx), String(u.idx), '0', u.title, '0', '']); };
    a.textContent = u.title;
    li.appendChild(a); ul.appendChild(li);
  });
}
document.addEventListener('DOMContentLoaded', function () {
  if (window.android) android.getParticipateId('');
  var menu = document.createElement('nav');
  menu.id = 'menu'; menu.style.display = 'none';
  [['course_unit_list.html', 'Units'], ['course_book_list.html', 'Books'], ['course_mission_list.html', 'Missions'],
   ['course_recommend_list.html', 'Recommended'], ['course_favorite.html', 'Favourites'], ['setting.html', 'Settings'],
   ['contact.html', 'Contact'], ['guidline.html', 'Guidelines'], ['privacy.html', 'Privacy'], ['copyright.html', 'Copyright']]
    .forEach(function (l) { var a = document.createElement('a'); a.href = l[0] + location.search; a.onclick = function () { return go(l[0] + location.search); }; a.textContent = l[1]; menu.appendChild(a); menu.appendChild(document.createTextNode(' ')); });
  document.body.insertBefore(menu, document.body.firstChild);
});
