# Makes the kana placeholder assets once (run from the project root; the output is committed):
# <romaji>.mp3 for each romaji in kana.json (0.3 s WAV tones; a phone's MediaPlayer reads the
# content, not the name) and the stroke pages <romaji>.html, du.html, di.html.
import json, math, struct, zlib

ASSETS = 'src/main/assets/'
data = json.load(open(ASSETS + 'kana.json', encoding='utf-8'))
pages = {}
for group in ('qing', 'zhuo', 'ao'):
    for e in data[group]:
        if e['luoma']:
            pages.setdefault(e['luoma'], (e['ping'], e['pian']))
pages['du'] = ('づ', 'ヅ')
pages['di'] = ('ぢ', 'ヂ')
for name, (hira, kata) in pages.items():
    if name not in ('du', 'di'):
        rate, n = 8000, 2400
        freq = 300 + zlib.crc32(name.encode()) % 600
        tone = bytes(int(128 + 60 * math.sin(2 * math.pi * freq * i / rate)) for i in range(n))
        head = b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8)
        open(ASSETS + name + '.mp3', 'wb').write(head + b'data' + struct.pack('<I', n) + tone)
    open(ASSETS + name + '.html', 'w', encoding='utf-8').write(
        '<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>%s</title></head>\n'
        '<body style="text-align:center"><div style="font-size:96px">%s %s</div><div>%s</div></body></html>\n'
        % (name, hira, kata, name))
