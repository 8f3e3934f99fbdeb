/* Sort order used by csvreader.bundle.js: numbers by value, other text alphabetically. */
var csvreaderCompare = function (x, y) {
  var nx = parseFloat(x), ny = parseFloat(y);
  return (!isNaN(nx) && !isNaN(ny)) ? nx - ny : String(x).localeCompare(String(y));
};
