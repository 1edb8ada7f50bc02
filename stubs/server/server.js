'use strict';
/**
 * Stand-in for the app's server: the app's REST calls (v1 and v4) and the chat's
 * Socket.IO, on one port of 127.0.0.1, from the seed data in data.json. Changes (sign-ins,
 * passwords, avatars, uploads, messages) live in memory until the server stops; the files it hosts
 * are made at first start in ./runtime, where uploads go too.
 *
 * Start: node server.js [PORT]   (or PORT=... node server.js; default 3999; 0 picks a free port)
 */
const fs = require('fs');
const path = require('path');
const http = require('http');
const crypto = require('crypto');
const express = require('express');
const multer = require('multer');
const socketio = require('socket.io');
const media = require('./media');

const PORT = Number(process.argv[2] || process.env.PORT || 3999);
if (!Number.isInteger(PORT) || PORT < 0 || PORT > 65535) {
    console.error('Usage: node server.js [PORT]   (or the PORT environment variable)');
    process.exit(2);
}
const RUNTIME = path.join(__dirname, 'runtime');
const UPLOADS = path.join(RUNTIME, 'uploads');
const ROOMS_PAGE = 20;
const MESSAGES_PAGE = 30;

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
media.generate(RUNTIME, data.files);
fs.mkdirSync(UPLOADS, {recursive: true});

const sessions = new Map(); // access token -> user id
const deviceTokens = new Map(); // user id -> the last device_token body
let nextMessageId = Math.max(0, ...data.messages.map((m) => m.id)) + 1;

/** Thrown by handlers; becomes {"error": message} with the status. */
class HttpError extends Error {
    constructor(status, message) { super(message); this.status = status; }
}

/** A path the server hosts (/files/...) as a URL on the address the client used. */
function abs(host, value) {
    return typeof value === 'string' && value.startsWith('/files/') ? 'http://' + host + value : value;
}

function pad(n) { return String(n).padStart(2, '0'); }

function now() {
    const d = new Date();
    return d.getFullYear() + '-' + pad(d.getMonth() + 1) + '-' + pad(d.getDate()) + ' '
        + pad(d.getHours()) + ':' + pad(d.getMinutes()) + ':' + pad(d.getSeconds());
}

const userById = (id) => data.users.find((u) => u.id === id);

function userJson(u, host) {
    return {id: u.id, name: u.name, username: u.username, avatar: abs(host, u.avatar), role: u.role};
}

function roomUserJson(u, room, host) {
    const awards = data.awards.filter((a) => a.room_id === room.id && a.user_id === u.id && a.total > 0);
    return Object.assign(userJson(u, host), {
        total_award_tokens: awards.reduce((sum, a) => sum + a.total, 0),
        award_tokens: awards.map((a) => {
            const t = data.award_tokens.find((k) => k.id === a.token_id);
            return {name: t.name, image: abs(host, t.image), total: a.total};
        }),
    });
}

/** A stored message with its sender's current details; a /files/ content (a link text) becomes a URL too. */
function messageJson(m, host) {
    const u = userById(m.user_id) || {name: '', username: '', role: '', avatar: ''};
    const out = {id: m.id, user_id: m.user_id, username: u.username, name: u.name, role: u.role,
        avatar: abs(host, u.avatar), type: m.type, file_type: m.file_type, content: abs(host, m.content),
        link: abs(host, m.link), created_at: m.created_at};
    if (m.client_id !== undefined) out.client_id = m.client_id;
    return out;
}

const roomMessages = (room) => data.messages.filter((m) => m.room_id === room.id); // oldest first

/** A course with its /files/ paths made into URLs (the seed data itself is left as it is). */
function courseJson(c, host) {
    return Object.assign({}, c, {
        image: abs(host, c.image),
        topics: c.topics.map((t) => Object.assign({}, t, {
            medias: t.medias.map((m) => Object.assign({}, m, {file: abs(host, m.file), image: abs(host, m.image)})),
        })),
    });
}

/** A non-negative integer from a query value, its default when absent; 400 otherwise. */
function intParam(value, name, fallback) {
    if (value === undefined) return fallback;
    if (typeof value !== 'string' || !/^\d+$/.test(value)) throw new HttpError(400, name + ' must be a non-negative integer');
    return Number(value);
}

function find(list, id, what) {
    const item = /^\d+$/.test(String(id)) ? list.find((x) => x.id === Number(id)) : undefined;
    if (!item) throw new HttpError(404, what + ' ' + id + ' not found');
    return item;
}

/** A room the signed-in user belongs to. */
function memberRoom(req) {
    const room = find(data.rooms, req.params.id, 'Room');
    if (!room.members.includes(req.user.id)) throw new HttpError(403, 'Not a member of room ' + room.id);
    return room;
}

function auth(req, res, next) {
    const m = /^Bearer (\S+)$/.exec(req.get('Authorization') || '');
    const user = m && sessions.has(m[1]) && userById(sessions.get(m[1]));
    if (!user) return next(new HttpError(401, m ? 'Unknown or expired access token' : 'Missing access token'));
    req.user = user;
    req.token = m[1];
    next();
}

/** A body field that must be a string. */
function str(body, name, allowEmpty) {
    const v = body && body[name];
    if (typeof v !== 'string' || (!allowEmpty && v === '')) throw new HttpError(400, name + ' is required');
    return v;
}

const upload = multer({
    storage: multer.diskStorage({
        destination: UPLOADS,
        filename: (req, file, cb) => cb(null, crypto.randomBytes(8).toString('hex')
            + path.extname(originalName(file)).toLowerCase().replace(/[^.a-z0-9]/g, '')),
    }),
    limits: {fileSize: 100 * 1024 * 1024},
});

/** The app sends the file name URL-encoded (a space as +). */
function originalName(file) {
    try { return decodeURIComponent(file.originalname.replace(/\+/g, ' ')); } catch (e) { return file.originalname; }
}

function fileType(name) {
    const ext = path.extname(name).toLowerCase().slice(1);
    if (['png', 'jpg', 'jpeg', 'gif', 'webp', 'bmp', 'heic'].includes(ext)) return 'image';
    if (['mp4', 'm4v', 'mov', '3gp', 'webm', 'mkv', 'avi'].includes(ext)) return 'video';
    return 'file';
}

function requireFile(req, field) {
    if (!req.file) throw new HttpError(400, 'multipart part "' + field + '" is required');
    return req.file;
}

/** The right answers never leave the server. */
function quizJson(q) {
    return {id: q.id, title: q.title, description: q.description, duration: q.duration,
        questions: q.questions.map((x) => ({id: x.id, context: x.context, title: x.title, content: x.content,
            options: x.options.map((o) => ({content: o.content}))}))};
}

const norm = (v) => (v === undefined || v === null ? '' : String(v).trim().toLowerCase());

function isCorrect(question, answer) {
    const values = (Array.isArray(answer.user_answer) ? answer.user_answer : []).map(norm);
    if (question.context === 'fill_blank') {
        return question.answer.every((right, i) => values[i] === norm(right));
    }
    const chosen = [...new Set(values.filter((v) => v !== ''))].sort();
    const right = question.answer.map(norm).sort();
    return chosen.length === right.length && chosen.every((v, i) => v === right[i]);
}

const app = express();
app.disable('x-powered-by');
app.use('/files', express.static(RUNTIME, {fallthrough: false}));
app.use(express.json());

const v1 = express.Router();
const v4 = express.Router();
app.use('/api/v1', v1);
app.use('/api/v4', v4);

v1.post('/auth/login', (req, res) => {
    const username = str(req.body, 'username');
    const password = str(req.body, 'password');
    const user = data.users.find((u) => u.username === username);
    if (!user || user.password !== password) throw new HttpError(401, 'Wrong username or password');
    const token = crypto.randomBytes(24).toString('hex');
    sessions.set(token, user.id);
    res.json(Object.assign(userJson(user, req.headers.host), {access_token: token}));
});

v1.use(auth);
v4.use(auth);

v1.get('/chat/profile', (req, res) => res.json(userJson(req.user, req.headers.host)));

v1.post('/users/device_token', (req, res) => {
    const body = {device_token: str(req.body, 'device_token')};
    for (const k of ['device_id', 'device_type', 'system_version']) {
        if (req.body[k] !== undefined && typeof req.body[k] !== 'string') throw new HttpError(400, k + ' must be a string');
        body[k] = req.body[k];
    }
    deviceTokens.set(req.user.id, body);
    res.status(200).end();
});

v1.post('/users/logout', (req, res) => {
    sessions.delete(req.token);
    for (const s of Object.values(io.sockets.sockets)) if (s.token === req.token) s.disconnect(true);
    res.status(200).end();
});

v1.put('/users/update-password', (req, res) => {
    const password = str(req.body, 'password', true);
    const confirmation = str(req.body, 'password_confirmation', true);
    if (password === '') throw new HttpError(400, 'The password must not be empty');
    if (password !== confirmation) throw new HttpError(400, 'The password confirmation does not match');
    req.user.password = password;
    res.status(200).end();
});

v1.put('/users/avatar', upload.single('avatar'), (req, res) => {
    req.user.avatar = '/files/uploads/' + requireFile(req, 'avatar').filename;
    res.json(userJson(req.user, req.headers.host));
});

v1.get('/chat/rooms', (req, res) => {
    const page = intParam(req.query.page, 'page', 0);
    const last = (room) => roomMessages(room).pop();
    const stamp = (room) => { const m = last(room); return m ? m.created_at + String(m.id).padStart(12, '0') : ''; };
    const rooms = data.rooms.filter((r) => r.members.includes(req.user.id))
        .sort((a, b) => (stamp(a) < stamp(b) ? 1 : stamp(a) > stamp(b) ? -1 : b.id - a.id));
    res.json(rooms.slice(page * ROOMS_PAGE, (page + 1) * ROOMS_PAGE).map((r) => {
        const m = last(r);
        return {id: r.id, name: r.name, avatar: abs(req.headers.host, r.avatar), message: m ? messageJson(m, req.headers.host) : null};
    }));
});

v1.get('/chat/room/:id/messages', (req, res) => {
    const room = memberRoom(req);
    const page = intParam(req.query.page, 'page', 0);
    const all = roomMessages(room);
    const end = Math.max(0, all.length - page * MESSAGES_PAGE);
    res.json(all.slice(Math.max(0, end - MESSAGES_PAGE), end).map((m) => messageJson(m, req.headers.host)));
});

v1.get('/rooms/:id', (req, res) => {
    const room = memberRoom(req);
    res.json({id: room.id, name: room.name,
        users: room.members.map(userById).filter(Boolean).map((u) => roomUserJson(u, room, req.headers.host))});
});

v1.post('/chat/room/:id/send-file', (req, res, next) => { memberRoom(req); next(); }, upload.single('file'), (req, res) => {
    const file = requireFile(req, 'file');
    const name = originalName(file);
    res.json({file_name: name, type: fileType(name), link: abs(req.headers.host, '/files/uploads/' + file.filename)});
});

v4.get('/courses', (req, res) => {
    const length = intParam(req.query.length, 'length', 10);
    const start = intParam(req.query.start, 'start', 0);
    // A user with a "courses" list sees only the courses it is enrolled in.
    const mine = req.user.courses ? data.courses.filter((c) => req.user.courses.includes(c.id)) : data.courses;
    res.json({data: mine.slice(start, start + length).map((c) => courseJson(c, req.headers.host))});
});

v4.get('/courses/:id', (req, res) => res.json(courseJson(find(data.courses, req.params.id, 'Course'), req.headers.host)));

v4.get('/quizzes/:id', (req, res) => res.json(quizJson(find(data.quizzes, req.params.id, 'Quiz'))));

v4.post('/quizzes/:id/submit', (req, res) => {
    const quiz = find(data.quizzes, req.params.id, 'Quiz');
    const body = req.body || {};
    if (!Array.isArray(body.answers) || !body.answers.every((a) => a && typeof a === 'object')) {
        throw new HttpError(400, 'answers must be a list of objects');
    }
    if (body.duration !== undefined && typeof body.duration !== 'number') throw new HttpError(400, 'duration must be a number');
    const byQuestion = new Map(body.answers.map((a) => [String(a.question_id), a]));
    const correct = quiz.questions.filter((q) => byQuestion.has(String(q.id)) && isCorrect(q, byQuestion.get(String(q.id))));
    res.json({total_correct: correct.length, total_question: quiz.questions.length});
});

app.use((req, res, next) => next(new HttpError(404, 'No such call: ' + req.method + ' ' + req.path)));
app.use((err, req, res, next) => { // eslint-disable-line no-unused-vars
    const status = err instanceof multer.MulterError ? 400 : err.status || err.statusCode || 500;
    if (status >= 500) console.error(err);
    res.status(status).json({error: status === 404 && req.path.startsWith('/files/') ? 'File not found' : err.message});
});

const server = http.createServer(app);

/** Socket.IO 2.x (engine.io protocol 3). The handshake is refused unless the token and room are good. */
const io = socketio(server, {
    serveClient: false,
    allowRequest: (req, callback) => {
        const q = new URL(req.url, 'http://localhost').searchParams;
        const user = userById(sessions.get(q.get('token')));
        const room = data.rooms.find((r) => String(r.id) === q.get('room'));
        const ok = Boolean(user && room && room.members.includes(user.id));
        callback(ok ? null : user ? 'Not a member of that room' : 'Unauthorized: bad token', ok);
    },
});

io.on('connection', (socket) => {
    const q = socket.handshake.query;
    const user = userById(sessions.get(q.token));
    const room = data.rooms.find((r) => String(r.id) === q.room);
    if (!user || !room) return socket.disconnect(true);
    socket.token = q.token;
    socket.join('room-' + room.id);
    socket.on('send message', (payload) => {
        if (!sessions.has(socket.token)) return socket.disconnect(true);
        if (!payload || typeof payload !== 'object' || typeof payload.type !== 'string') {
            return console.error('Ignored a "send message" without a type from user ' + user.id);
        }
        const text = (k) => (payload[k] === undefined || payload[k] === null ? '' : String(payload[k]));
        const message = {id: nextMessageId++, room_id: room.id, user_id: user.id, type: payload.type,
            file_type: text('file_type'), content: text('content'), link: text('link'), created_at: now(),
            client_id: payload.client_id};
        data.messages.push(message);
        io.to('room-' + room.id).emit('message', messageJson(message, socket.handshake.headers.host));
    });
});

server.listen(PORT, '127.0.0.1', () => {
    console.log('brainfit stub server listening on http://127.0.0.1:' + server.address().port);
});
