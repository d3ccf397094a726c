// The app's backend: the real Parse Server on 127.0.0.1:1337/parse, backed by PostgreSQL (start.sh
// gives DATABASE_URI). Once it listens, an empty database gets the sample data, then "ready" is logged.
const { ParseServer } = require('parse-server');
const serverURL = 'http://127.0.0.1:1337/parse';
const headers = {
  'X-Parse-Application-Id': 'meetyou-app-id',
  'X-Parse-Master-Key': 'meetyou-master-key',
  'Content-Type': 'application/json',
};

async function loadSampleData() {
  const settings = await (await fetch(serverURL + '/classes/Settings', { headers })).json();
  if (settings.results && settings.results.length) return;
  const data = require('./sample-data.json');
  for (const className of Object.keys(data)) {
    for (const row of data[className]) {
      const res = await fetch(serverURL + '/classes/' + className,
        { method: 'POST', headers, body: JSON.stringify(row) });
      if (!res.ok) throw new Error(className + ': ' + (await res.text()));
    }
  }
}

ParseServer.startApp({
  appId: headers['X-Parse-Application-Id'],
  clientKey: 'meetyou-client-key',
  masterKey: headers['X-Parse-Master-Key'],
  databaseURI: process.env.DATABASE_URI,
  host: '127.0.0.1',
  port: 1337,
  mountPath: '/parse',
  serverURL,
}).then(loadSampleData).then(() => console.log('ready'), (e) => {
  console.error(e);
  process.exit(1);
});
