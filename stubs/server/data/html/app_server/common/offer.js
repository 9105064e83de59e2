/* Part of the replacement of the app's servers (the public HTML host), for running the app on this machine.
   The subscription offer pages: each plan button sends {plan} to android.onClickPlan, links send {url} to
   android.onClickHyperlink, and the close button calls android.onClose. */
function offer(plans) {
  var ul = document.getElementById('plans');
  plans.forEach(function (p) {
    var li = document.createElement('li'), b = document.createElement('button');
    b.textContent = p.label;
    b.onclick = function () { window.android && android.onClickPlan(JSON.stringify({ plan: p.plan })); };
    li.appendChild(b); ul.appendChild(li);
  });
  Array.prototype.forEach.call(document.querySelectorAll('a[data-url]'), function (a) {
    a.onclick = function (ev) { ev.preventDefault(); window.android && android.onClickHyperlink(JSON.stringify({ url: a.getAttribute('data-url') })); };
  });
  document.getElementById('close').onclick = function () { window.android && android.onClose(); };
}
