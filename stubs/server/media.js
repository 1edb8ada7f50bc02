'use strict';
/**
 * Makes the files the stub server hosts, on this machine, with no tool but Node: a one-page text
 * PDF, solid-colour PNGs, a short H.264 MP4 and plain text files. Each is written once, the first
 * time the server starts, into its runtime folder.
 */
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');

/** A one-page PDF showing a title and lines of text, with a byte-exact xref table. */
function pdf(title, lines) {
    const esc = (s) => String(s).replace(/[\\()]/g, (c) => '\\' + c);
    const text = ['BT /F1 20 Tf 72 720 Td (' + esc(title) + ') Tj /F1 12 Tf 20 TL']
        .concat(lines.map((l) => 'T* (' + esc(l) + ') Tj'), ['ET']).join('\n');
    const objects = [
        '<< /Type /Catalog /Pages 2 0 R >>',
        '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
        '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R'
            + ' /Resources << /Font << /F1 5 0 R >> >> >>',
        '<< /Length ' + Buffer.byteLength(text, 'latin1') + ' >>\nstream\n' + text + '\nendstream',
        '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>',
    ];
    let out = '%PDF-1.4\n';
    const offsets = objects.map((body, i) => {
        const at = Buffer.byteLength(out, 'latin1');
        out += (i + 1) + ' 0 obj\n' + body + '\nendobj\n';
        return at;
    });
    const xref = Buffer.byteLength(out, 'latin1');
    out += 'xref\n0 ' + (objects.length + 1) + '\n0000000000 65535 f \n'
        + offsets.map((o) => String(o).padStart(10, '0') + ' 00000 n \n').join('')
        + 'trailer\n<< /Size ' + (objects.length + 1) + ' /Root 1 0 R >>\nstartxref\n' + xref + '\n%%EOF\n';
    return Buffer.from(out, 'latin1');
}

const CRC_TABLE = Array.from({length: 256}, (_, n) => {
    for (let k = 0; k < 8; k++) n = n & 1 ? 0xedb88320 ^ (n >>> 1) : n >>> 1;
    return n >>> 0;
});

function crc32(buf) {
    let c = 0xffffffff;
    for (const b of buf) c = CRC_TABLE[(c ^ b) & 0xff] ^ (c >>> 8);
    return (c ^ 0xffffffff) >>> 0;
}

function pngChunk(type, body) {
    const head = Buffer.alloc(4);
    head.writeUInt32BE(body.length);
    const typed = Buffer.concat([Buffer.from(type, 'latin1'), body]);
    const crc = Buffer.alloc(4);
    crc.writeUInt32BE(crc32(typed));
    return Buffer.concat([head, typed, crc]);
}

/** A width x height PNG of one colour, rgb = [r, g, b]. */
function png(width, height, rgb) {
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(width, 0);
    ihdr.writeUInt32BE(height, 4);
    ihdr[8] = 8; // bit depth; colour type 2 (truecolour) follows, then three zero bytes
    ihdr[9] = 2;
    const row = Buffer.alloc(1 + 3 * width); // filter byte 0, then the pixels
    for (let x = 0; x < width; x++) row.set(rgb, 1 + 3 * x);
    const raw = Buffer.concat(new Array(height).fill(row));
    return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
        pngChunk('IHDR', ihdr), pngChunk('IDAT', zlib.deflateSync(raw)), pngChunk('IEND', Buffer.alloc(0))]);
}

/** Writes H.264 syntax elements: fixed-width bits, Exp-Golomb codes and raw bytes. */
class Bits {
    constructor() { this.bytes = []; this.cur = 0; this.n = 0; }
    u(count, value) {
        for (let i = count - 1; i >= 0; i--) {
            this.cur = (this.cur << 1) | ((value >>> i) & 1);
            if (++this.n === 8) { this.bytes.push(this.cur); this.cur = 0; this.n = 0; }
        }
        return this;
    }
    ue(value) {
        const len = Math.floor(Math.log2(value + 1));
        return this.u(len, 0).u(len + 1, value + 1);
    }
    align() { while (this.n) this.u(1, 0); return this; }
    raw(buf) { for (const b of buf) this.bytes.push(b); return this; }
    /** rbsp_trailing_bits, then the NAL unit with its emulation prevention bytes. */
    nal(header) {
        this.u(1, 1).align();
        const out = [header];
        let zeros = 0;
        for (const b of this.bytes) {
            if (zeros >= 2 && b <= 3) { out.push(3); zeros = 0; }
            out.push(b);
            zeros = b === 0 ? zeros + 1 : 0;
        }
        return Buffer.from(out);
    }
}

function box(type, ...parts) {
    const body = Buffer.concat(parts.map((p) => (Buffer.isBuffer(p) ? p : Buffer.from(p))));
    const head = Buffer.alloc(8);
    head.writeUInt32BE(8 + body.length);
    head.write(type, 4, 'latin1');
    return Buffer.concat([head, body]);
}

function u32(...values) {
    const b = Buffer.alloc(4 * values.length);
    values.forEach((v, i) => b.writeUInt32BE(v >>> 0, 4 * i));
    return b;
}

function u16(...values) {
    const b = Buffer.alloc(2 * values.length);
    values.forEach((v, i) => b.writeUInt16BE(v & 0xffff, 2 * i));
    return b;
}

/** BT.601 studio-range YCbCr of an RGB colour, kept inside 1..254. */
function yuv([r, g, b]) {
    const c = (v) => Math.max(1, Math.min(254, Math.round(v)));
    return [c(16 + (65.481 * r + 128.553 * g + 24.966 * b) / 255),
        c(128 + (-37.797 * r - 74.203 * g + 112 * b) / 255),
        c(128 + (112 * r - 93.786 * g - 18.214 * b) / 255)];
}

/**
 * A short MP4 (H.264 Baseline, every frame an IDR picture of uncompressed I_PCM macroblocks):
 * a background colour with a bar of a second colour sweeping across it.
 */
function mp4(width, height, fps, seconds, background, bar) {
    const mbw = width / 16;
    const mbh = height / 16;
    const sps = new Bits().u(8, 66).u(8, 0xc0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
        .ue(mbw - 1).ue(mbh - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).nal(0x67);
    const pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
        .ue(0).ue(0).ue(0).u(1, 0).u(1, 0).u(1, 0).nal(0x68);
    const colours = [yuv(background), yuv(bar)];
    const count = fps * seconds;
    const samples = [];
    for (let f = 0; f < count; f++) {
        // first_mb 0, slice_type 7 (I), pps 0, frame_num 0, idr_pic_id, POC type 2 needs nothing,
        // dec_ref_pic_marking (two flags), slice_qp_delta 0
        const s = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(f % 2).u(1, 0).u(1, 0).ue(0);
        for (let m = 0; m < mbw * mbh; m++) {
            const [y, cb, cr] = colours[m % mbw === Math.floor(f * mbw / count) ? 1 : 0];
            s.ue(25).align() // mb_type I_PCM, then pcm_alignment_zero_bits
                .raw(Buffer.alloc(256, y)).raw(Buffer.alloc(64, cb)).raw(Buffer.alloc(64, cr));
        }
        const nal = s.nal(0x65);
        samples.push(Buffer.concat([u32(nal.length), nal]));
    }
    const timescale = fps * 100;
    const duration = count * 100;
    const matrix = u32(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
    const avcC = box('avcC', Buffer.from([1, 66, 0xc0, 30, 0xff, 0xe1]), u16(sps.length), sps,
        Buffer.from([1]), u16(pps.length), pps);
    const avc1 = box('avc1', Buffer.alloc(6), u16(1), Buffer.alloc(16), u16(width, height),
        u32(0x480000, 0x480000, 0), u16(1), Buffer.alloc(32), u16(0x18, 0xffff), avcC);
    const moov = (mdatOffset) => box('moov',
        box('mvhd', u32(0, 0, 0, 1000, duration * 1000 / timescale, 0x10000), u16(0x100), Buffer.alloc(10),
            matrix, Buffer.alloc(24), u32(2)),
        box('trak',
            box('tkhd', u32(3, 0, 0, 1, 0, duration * 1000 / timescale, 0, 0, 0, 0), matrix,
                u32(width << 16, height << 16)),
            box('mdia',
                box('mdhd', u32(0, 0, 0, timescale, duration), u16(0x55c4, 0)),
                box('hdlr', u32(0, 0), 'vide', Buffer.alloc(12), 'VideoHandler\0'),
                box('minf',
                    box('vmhd', u32(1, 0, 0)),
                    box('dinf', box('dref', u32(0, 1), box('url ', u32(1)))),
                    box('stbl',
                        box('stsd', u32(0, 1), avc1),
                        box('stts', u32(0, 1, count, 100)),
                        box('stsc', u32(0, 1, 1, count, 1)),
                        box('stsz', u32(0, 0, count, ...samples.map((s) => s.length))),
                        box('stco', u32(0, 1, mdatOffset)))))));
    const ftyp = box('ftyp', 'isom', u32(0x200), 'isomiso2avc1mp41');
    const head = ftyp.length + moov(0).length + 8;
    return Buffer.concat([ftyp, moov(head), box('mdat', ...samples)]);
}

/** "#RRGGBB" to [r, g, b]. */
function rgb(hex) {
    return [1, 3, 5].map((i) => parseInt(hex.slice(i, i + 2), 16));
}

/**
 * Writes every file that data.json's "files" list declares and the folder lacks:
 * {"name", "pdf": {"title", "lines"}} | {"name", "png": "#RRGGBB", "size": [w, h]}
 * | {"name", "mp4": {"size": [w, h], "fps", "seconds", "colours": ["#bg", "#bar"]}} | {"name", "text"}
 */
function generate(dir, files) {
    fs.mkdirSync(dir, {recursive: true});
    for (const f of files) {
        const target = path.join(dir, f.name);
        if (fs.existsSync(target)) continue;
        let body;
        if (f.pdf) body = pdf(f.pdf.title, f.pdf.lines);
        else if (f.png) body = png((f.size || [64])[0], (f.size || [64, 64])[1], rgb(f.png));
        else if (f.mp4) body = mp4(f.mp4.size[0], f.mp4.size[1], f.mp4.fps, f.mp4.seconds,
            rgb(f.mp4.colours[0]), rgb(f.mp4.colours[1]));
        else body = Buffer.from(f.text, 'utf8');
        const temp = target + '.' + process.pid + '.tmp'; // renamed into place: no half-written file is served
        fs.writeFileSync(temp, body);
        fs.renameSync(temp, target);
    }
}

module.exports = {generate};
