/* Reads the report CSV named by data-csv of #csvreader and shows it as a table that sorts when a
   header is clicked. Columns come in pairs: a value and its sort key (used when not empty). */
window.addEventListener('load', function () {
  var div = document.getElementById('csvreader');
  var xhr = new XMLHttpRequest();
  xhr.open('GET', div.getAttribute('data-csv'));
  xhr.onload = function () {
    var rows = xhr.responseText.split(/\r?\n/).filter(function (l) { return l.length > 0; })
      .map(function (l) { return l.split(','); });
    var header = rows[0], data = rows.slice(1), asc = {};
    var table = document.createElement('table'), head = table.createTHead().insertRow(), body = table.createTBody();
    function fill() {
      body.innerHTML = '';
      data.forEach(function (row) {
        var tr = body.insertRow();
        for (var c = 0; c < header.length; c += 2) { tr.insertCell().textContent = row[c] || ''; }
      });
    }
    header.forEach(function (name, c) {
      if (c % 2) { return; }
      var th = document.createElement('th');
      th.textContent = name;
      th.onclick = function () {
        asc[c] = !asc[c];
        data.sort(function (a, b) {
          var r = csvreaderCompare(a[c + 1] || a[c] || '', b[c + 1] || b[c] || '');
          return asc[c] ? r : -r;
        });
        fill();
      };
      head.appendChild(th);
    });
    fill();
    div.appendChild(table);
  };
  xhr.send();
});
