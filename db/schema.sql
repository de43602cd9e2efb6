-- Tabelas do banco sade. As colunas seguem a ordem dos INSERTs dos programas,
-- que leem as linhas por posição (SELECT *).

-- Programa 001: testes descarregados do bafômetro (versões 5 e 6).
CREATE TABLE IF NOT EXISTS descarga (modelo text, nserie text, data text, hora text, nteste text, valor text, modo text, proxcalib text);

-- Programa 002: configuração, pessoas e testes online.
CREATE TABLE IF NOT EXISTS setup (nome text, portacom text, valor text, valor2 text, valor3 text, texto text, local text, faixas2 text, faixas3 text, controle text, textosim text, textonao text);
CREATE TABLE IF NOT EXISTS funcionariosade (identifica text, nome text, funcao text);
CREATE TABLE IF NOT EXISTS bancosade (modelo text, nserie text, proxcalib text, valor text, data text, hora text, identifica text, empresa text);
