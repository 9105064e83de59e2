/* Part of the replacement of the app's servers (the public HTML host), for running the app on this machine.
   The few jQuery calls the app makes on these pages ($(sel).val/keyup/show/hide/submit/parent/removeClass/css),
   the book list shared by the top-list and search pages, and the functions the app calls on them. */
function $(sel) {
  var els = typeof sel === 'string' ? Array.prototype.slice.call(document.querySelectorAll(sel)) : [sel];
  var w = {
    els: els,
    each: function (f) { els.forEach(f); return w; },
    val: function (v) { if (v === undefined) return els[0] ? els[0].value : undefined; return w.each(function (e) { e.value = v; }); },
    keyup: function (f) { return w.each(function (e) { f ? e.addEventListener('keyup', f) : e.dispatchEvent(new Event('keyup')); }); },
    show: function () { return w.each(function (e) { e.style.display = ''; }); },
    hide: function () { return w.each(function (e) { e.style.display = 'none'; }); },
    submit: function (f) { return w.each(function (e) { f ? e.addEventListener('submit', f) : e.dispatchEvent(new Event('submit', {cancelable: true})); }); },
    parent: function () { return $(els[0] && els[0].parentNode); },
    removeClass: function (c) { return w.each(function (e) { c.split(' ').forEach(function (k) { e.classList.remove(k); }); }); },
    css: function (k, v) { return w.each(function (e) { e.style[k.replace(/-(\w)/g, function (m, c) { return c.toUpperCase(); })] = v; }); }
  };
  return w;
}
var hosts = { api: location.origin + '/api.app.example/v7/', contents: location.origin + '/public-contents.app.example/' };
var state = { inStudy: [], purchased: [], favorites: {} };
function bridge() { return window.android || {}; }
function removeLoading() { $('#loading').hide(); }
function setInStudy(ids) { state.inStudy = ids || []; render(); }
function setPurchased(ids) { state.purchased = ids || []; render(); }
function setFavorites(ids) { state.favorites = {}; (ids || []).forEach(function (id) { state.favorites[id] = true; }); render(); }
function updateFavorite(id, favorite) { state.favorites[id] = favorite; render(); }
function processingFavoriteEnd(id) { $('#fav-' + id).each(function (e) { e.disabled = false; }); }
var books = [];
function render() {
  var list = document.getElementById('books');
  if (!list) return;
  list.innerHTML = '';
  books.forEach(function (b) {
    var li = document.createElement('li');
    var tags = (state.inStudy.indexOf(b.id) >= 0 ? ' [studying]' : '') + (state.purchased.indexOf(b.id) >= 0 ? ' [purchased]' : '');
    li.innerHTML = '<img src="' + hosts.contents + b.id + '/thumbnail_small.png" width="32" height="32"> ' +
      '<a href="#" class="book"></a><span class="tags"></span> <button id="fav-' + b.id + '">' + (state.favorites[b.id] ? '★' : '☆') + '</button>';
    li.querySelector('.book').textContent = b.title;
    li.querySelector('.tags').textContent = tags;
    li.querySelector('.book').onclick = function (ev) { ev.preventDefault(); bridge().bookSelect && bridge().bookSelect(b.id); };
    // The star turns at once and stays disabled until the app ends the processing
    // (processingFavoriteEnd); a failure turns it back (updateFavorite).
    li.querySelector('button').onclick = function () {
      var favorite = !state.favorites[b.id];
      var f = favorite ? bridge().selectFavorite : bridge().deSelectFavorite;
      state.favorites[b.id] = favorite;
      render();
      $('#fav-' + b.id).each(function (e) { e.disabled = true; });
      if (f) f.call(bridge(), b.id);
    };
    list.appendChild(li);
  });
  $('#empty').css('display', books.length ? 'none' : '');
}
function post(url, body, done, fail) {
  var x = new XMLHttpRequest();
  x.open('POST', url); x.setRequestHeader('Content-Type', 'application/json; charset=UTF-8');
  x.onload = function () { x.status < 300 ? done(JSON.parse(x.responseText)) : fail(x.status); };
  x.onerror = function () { fail(0); };
  x.send(JSON.stringify(body));
}
function get(url, done, fail) {
  var x = new XMLHttpRequest();
  x.open('GET', url);
  x.onload = function () { x.status < 300 ? done(JSON.parse(x.responseText)) : fail(x.status); };
  x.onerror = function () { fail(0); };
  x.send();
}
function query(name) { return new URLSearchParams(location.search).get(name) || ''; }
